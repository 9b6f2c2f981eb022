"""Stand-in for the trailer app's backend service and its OCR service.

The real services can't be had here, so this small server answers the same
protocol from data kept in memory, seeded from seed.json next to this file.
Nothing is persisted: every start begins again from the seed. Uploaded files
are kept in a temporary directory (tempfile.mkdtemp) and served back under
/files/<name>.

Start:  python3 stubs/server.py            (listens on 127.0.0.1:8601)
        python3 stubs/server.py --port N --host H

Endpoints:
  POST /api/service   multipart: part "json" = {"header":{"service":N,...},"body":{...}},
                      optional "file" parts; replies {"header":..,"body":{code,msg,content}}
  POST /api/imageOcr  multipart: imageFile, ocrType, idSide; replies {"result":{...}} or {}
  GET  /files/<name>  an uploaded file
"""
import argparse
import email.policy
import itertools
import json
import mimetypes
import os
import re
import struct
import tempfile
import threading
import zlib
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8") as f:
    SEED = json.load(f)

DICTS = SEED["dicts"]                      # type -> {id: name}
TRAILERS = {t["vehicleID"]: t for t in SEED["trailers"]}  # vehicleID -> saved 401 body + flags
FILES = {}                                 # fileID -> stored file name in FILE_DIR
FILE_DIR = tempfile.mkdtemp(prefix="trailer-stub-files-")
LOCK = threading.Lock()
VEHICLE_IDS = itertools.count(700101)
FILE_IDS = itertools.count(500001)


class Fail(Exception):
    """A request the stand-in refuses; becomes body.code / body.msg."""

    def __init__(self, msg, code=-1):
        super().__init__(msg)
        self.code, self.msg = code, msg


def parse_multipart(content_type, data):
    """Return a list of (name, filename, bytes) for each part of a multipart body."""
    if not content_type.lower().startswith("multipart/form-data"):
        raise Fail("请求格式错误，需要multipart/form-data")
    head = b"Content-Type: " + content_type.encode("latin-1") + b"\r\n\r\n"
    msg = BytesParser(policy=email.policy.HTTP).parsebytes(head + data)
    if not msg.is_multipart():
        raise Fail("无法解析multipart请求")
    return [(p.get_param("name", header="content-disposition"), p.get_filename(),
             p.get_payload(decode=True) or b"") for p in msg.iter_parts()]


def part(parts, name):
    return next(((fn, data) for n, fn, data in parts if n == name), None)


# ---------------------------------------------------------------- files

def store_file(filename, data):
    ext = os.path.splitext(filename or "")[1].lower()
    ext = ext if re.fullmatch(r"\.[a-z0-9]{1,8}", ext) else ""
    with LOCK:
        file_id = str(next(FILE_IDS))
        FILES[file_id] = file_id + ext
    with open(os.path.join(FILE_DIR, file_id + ext), "wb") as out:
        out.write(data)
    return file_id


def file_url(host, file_id):
    name = FILES.get(str(file_id)) if file_id not in (None, "") else None
    return f"http://{host}/files/{name}" if name else None


# ---------------------------------------------------------------- services

def svc_departments(body, req):
    return {"arrOrgInfo": SEED["departments"]}


def svc_users(body, req):
    return {"arrUserSimpleInfo": SEED["users"]}


def svc_settlement_targets(body, req):
    return {"arrSettlemtTargetInfo": SEED["settlementTargets"]}


def svc_dicts(body, req):
    rows = DICTS.get(str(body.get("type") or ""), {})
    return {"arrDicts": [{"id": k, "name": v} for k, v in rows.items()]}


def plate_of(trailer):
    return str((trailer.get("carInfo") or {}).get("vehicleCode") or "").strip().upper()


def svc_save_trailer(body, req):
    for key in ("carInfo", "drivingLicenseInfo", "vehicleArchivesInfo"):
        if key in body and not isinstance(body[key], dict):
            raise Fail(f"字段{key}格式错误")
    if "arrOtherPhotoInfo" in body and not isinstance(body["arrOtherPhotoInfo"], list):
        raise Fail("字段arrOtherPhotoInfo格式错误")
    plate = plate_of(body)
    if not plate:
        raise Fail("牌照号不能为空", -99)
    vid = str(body.get("vehicleID") or "")
    with LOCK:
        if vid and vid not in TRAILERS:
            raise Fail(f"挂车【{vid}】不存在", -99)
        if any(plate_of(t) == plate for k, t in TRAILERS.items() if k != vid):
            raise Fail(f"牌照号【{plate}】已被其他挂车使用", -99)
        if not vid:
            vid = str(next(VEHICLE_IDS))
            TRAILERS[vid] = {"isCertification": False}
        saved = TRAILERS[vid]
        for key, value in body.items():   # sent fields replace stored ones, one level deep
            if isinstance(value, dict) and isinstance(saved.get(key), dict):
                saved[key] = {**saved[key], **value}
            else:
                saved[key] = value
        saved["vehicleID"], saved["isMyVehicle"] = vid, True
    return {"vehicleID": vid}


def vehicle_info(t, host):
    """Build the 404 vehicleInfo object from a saved trailer."""
    car = t.get("carInfo") or {}
    lic = dict(t.get("drivingLicenseInfo") or {})
    lic["drivingLicensePhotoUrl"] = file_url(host, lic.get("driveringLicensePhotoID"))
    lic["driveringLicenseFrontUrl"] = file_url(host, lic.get("driveringLicenseFrontID"))
    lic["driveringLicenseBackUrl"] = file_url(host, lic.get("driveringLicenseBackID"))
    archives = dict(t.get("vehicleArchivesInfo") or {})
    archives["registraterCertificateUrl"] = file_url(host, archives.get("registraterCertificateID"))
    info = {
        "vehicleID": t["vehicleID"],
        "isMyVehicle": bool(t.get("isMyVehicle")),
        "isCertification": bool(t.get("isCertification")),
        "frontPhotoUrl": None,
        "carInfo": {
            "vehicleCode": car.get("vehicleCode"),
            "vehicleCodeColor": car.get("vehicleCodeColor"),
            "vehicleCodeColorDesc": DICTS["plate_color"].get(str(car.get("vehicleCodeColor"))),
            "typeID": car.get("typeID"),
            "type": DICTS["car_type"].get(str(car.get("typeID"))),
            "tonnage": car.get("tonnage"),
        },
        "drivingLicenseInfo": lic,
        "roadTransportBusinessLicensePhotoUrl": file_url(host, t.get("roadTransportCertificatePhotoID")),
        "roadTranCertCode": t.get("roadTransportCertificateNumber"),
        "roadTranCertAvailableDate": t.get("roadTransportCertificateExpireDate"),
        "vehicleArchivesInfo": archives,
        "arrOtherPhotoInfo": [
            {"fileID": p.get("fileID"), "fileSeqNo": p.get("fileSeqNo"), "bizType": p.get("bizType"),
             "otherPhotoUrl": file_url(host, p.get("fileID"))}
            for p in t.get("arrOtherPhotoInfo") or [] if isinstance(p, dict)],
    }
    for key in ("roadTransportCertificateCheckDate", "ownerRoadTransportOperationPermitCode",
                "ownerRoadTransportOperationPermitStartDate",
                "ownerRoadTransportOperationPermitExpiryDate", "isAttach"):
        info[key] = t.get(key)
    for key, value in t.items():          # any other top-level ...PhotoID: echo it with its URL
        if key.endswith("PhotoID"):
            info[key], info[key[:-2] + "Url"] = value, file_url(host, value)
    return info


def svc_vehicle(body, req):
    vid = str(body.get("vehicleID") or "")
    plate = str(body.get("vehicleCode") or "").strip().upper()
    if not vid and not plate:
        raise Fail("缺少vehicleID或vehicleCode")
    with LOCK:
        if vid:
            found = TRAILERS.get(vid)
        else:  # every stored vehicle is a trailer, so isOnlyTrailer needs no extra filter
            found = next((t for t in TRAILERS.values() if plate_of(t) == plate), None)
        return {"vehicleInfo": vehicle_info(found, req.host) if found else None}


def svc_upload(body, req):
    got = part(req.parts, "file")
    if not got:
        raise Fail("没有上传文件")
    file_id = store_file(*got)
    return {"fileID": file_id, "fileUrl": file_url(req.host, file_id)}


SERVICES = {118: svc_departments, 119: svc_users, 5020: svc_settlement_targets,
            7091: svc_dicts, 401: svc_save_trailer, 404: svc_vehicle, 910: svc_upload}


# ---------------------------------------------------------------- OCR

# Plain stand-in: no available package reads a licence image, so this only returns the
# values written into the PNG's tEXt / iTXt chunks under these keywords.
OCR_KEYS = {"number", "vin", "use_character", "name", "register_date", "issue_date",
            "gross_mass", "unladen_mass", "approved_load", "inspection_record"}


def png_text_fields(data):
    if not data.startswith(b"\x89PNG\r\n\x1a\n"):
        return {}
    fields, pos = {}, 8
    while pos + 8 <= len(data):
        length, kind = struct.unpack(">I4s", data[pos:pos + 8])
        chunk, pos = data[pos + 8:pos + 8 + length], pos + 12 + length
        if kind == b"IEND":
            break
        if kind not in (b"tEXt", b"iTXt") or b"\0" not in chunk:
            continue
        keyword, rest = chunk.split(b"\0", 1)
        try:
            if kind == b"tEXt":  # Latin-1 by spec, but UTF-8 bytes are accepted too
                try:
                    text = rest.decode("utf-8")
                except UnicodeDecodeError:
                    text = rest.decode("latin-1")
            else:  # iTXt: flag, method, language\0, translated keyword\0, text
                flag, raw = rest[0], rest[2:].split(b"\0", 2)[2]
                text = (zlib.decompress(raw) if flag else raw).decode("utf-8")
        except (IndexError, zlib.error, UnicodeDecodeError):
            continue
        key = keyword.decode("latin-1")
        if key in OCR_KEYS:
            fields[key] = text
    return fields


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    def send(self, status, data, content_type="application/json; charset=utf-8"):
        if not isinstance(data, bytes):
            data = json.dumps(data, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    @property
    def host(self):
        return self.headers.get("Host") or "%s:%d" % self.server.server_address[:2]

    def do_GET(self):
        if self.path in ("/", ""):
            self.send(200, "Trailer backend stand-in is running.\n".encode(), "text/plain; charset=utf-8")
            return
        name = self.path.split("?")[0][len("/files/"):] if self.path.startswith("/files/") else ""
        if name and FILES.get(os.path.splitext(name)[0]) == name:
            with open(os.path.join(FILE_DIR, name), "rb") as src:
                data = src.read()
            self.send(200, data, mimetypes.guess_type(name)[0] or "application/octet-stream")
        else:
            self.send(404, b"not found\n", "text/plain; charset=utf-8")

    def do_POST(self):
        data = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        ctype = self.headers.get("Content-Type", "")
        path = self.path.split("?")[0]
        if path == "/api/service":
            self.send(200, self.service(ctype, data))
        elif path == "/api/imageOcr":
            try:
                got = part(parse_multipart(ctype, data), "imageFile")
            except Fail:
                got = None
            fields = png_text_fields(got[1]) if got else {}
            self.send(200, {"result": fields} if fields else {})
        else:
            self.send(404, {"error": "not found"})

    def service(self, ctype, data):
        header, code, msg, content = {}, 0, "成功", None
        try:
            self.parts = parse_multipart(ctype, data)
            got = part(self.parts, "json")
            if not got:
                raise Fail("缺少json参数")
            try:
                request = json.loads(got[1].decode("utf-8"))
            except (UnicodeDecodeError, ValueError):
                raise Fail("json参数格式错误")
            if not isinstance(request, dict) or not isinstance(request.get("header"), dict):
                raise Fail("缺少header")
            header = request["header"]
            body = request.get("body") or {}
            if not isinstance(body, dict):
                raise Fail("body格式错误")
            handler = SERVICES.get(header.get("service")) if type(header.get("service")) is int else None
            if not handler:
                raise Fail(f"不支持的服务号：{header.get('service')}")
            content = handler(body, self)
        except Fail as e:
            code, msg = e.code, e.msg
        except Exception as e:  # keep answering in protocol form even on a bug
            code, msg = -1, f"服务器内部错误：{e}"
        return {"header": {"service": header.get("service"), "privateField": header.get("privateField")},
                "body": {"code": code, "msg": msg, "content": content}}


def main():
    ap = argparse.ArgumentParser(description="Trailer backend / OCR stand-in")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=8601)
    args = ap.parse_args()
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print(f"Stand-in server on http://{args.host}:{args.port}/ (files in {FILE_DIR})", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
